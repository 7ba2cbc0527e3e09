/*
 * Holds the title bar that a page sends through setHeader: a type string, a left button, a right
 * button and a title view. Both buttons use the same LeftBean field set, because RightBean adds
 * nothing to it. The title view carries either plain title text or a search box, along with the
 * names of the search box's editing callbacks. Only the top-level type has a setter; every other
 * value is read-only through getters.
 */
package com.belvalin.android.healthcity_wonders.entity;

/**
 * 页面 setHeader 传来的标题栏：type（init/update）、左右按钮、标题或搜索框
 */
public class HeaderEntity {
    /**
     * This is the only field in the class with a public setter; none of the nested beans have
     * setters.
     */
    private String type;
    /**
     * Null unless a left button was supplied; the same applies to right and titleView.
     */
    private LeftBean left;
    private RightBean right;
    private TitleViewBean titleView;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LeftBean getLeft() {
        return left;
    }

    public RightBean getRight() {
        return right;
    }

    public TitleViewBean getTitleView() {
        return titleView;
    }

    /**
     * type: title / image / back
     */
    public static class LeftBean {
        private String type;
        private String title;
        private String imgName;
        private String imgUrl;
        /**
         * Holds a callback name as plain text; nothing in this class invokes it.
         */
        private String callBackMethod;
        private String backUrl;
        /**
         * A primitive, so it reads false when never filled, unlike the String fields, which read
         * null.
         */
        private boolean mark;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getImgName() {
            return imgName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getCallBackMethod() {
            return callBackMethod;
        }

        public String getBackUrl() {
            return backUrl;
        }

        public boolean isMark() {
            return mark;
        }
    }

    /**
     * Declares no members, so a right button is described by exactly the fields of a left one.
     */
    public static class RightBean extends LeftBean {
    }

    /**
     * type: title / search
     */
    public static class TitleViewBean {
        private String type;
        private String title;
        private String placeholder;
        private String callBackMethod;
        /**
         * Null unless supplied; it groups the three callback names for the search box's editing
         * events.
         */
        private SearchMethodsBean searchMethods;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public String getCallBackMethod() {
            return callBackMethod;
        }

        public SearchMethodsBean getSearchMethods() {
            return searchMethods;
        }

        /**
         * Each field holds a callback name as a string, keyed in all-lowercase form; the getters
         * only return them.
         */
        public static class SearchMethodsBean {
            private String editingdidbegin;
            private String editingdidend;
            private String editingchanged;

            public String getEditingdidbegin() {
                return editingdidbegin;
            }

            public String getEditingdidend() {
                return editingdidend;
            }

            public String getEditingchanged() {
                return editingchanged;
            }
        }
    }
}
