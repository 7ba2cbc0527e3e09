/*
 * Holds five string arguments, including an auth token to be verified, fixed once built because
 * the fields are private and only getters are exposed. The nested Builder collects values by
 * chained setters, and build() passes the builder to the private constructor, which copies each
 * value into a new instance. Unset values stay null; no field is checked.
 */
package com.norronix.hzauthsdk.pub;

public class VerTokenArgs {
  private String cardNum;
  private String authToken;
  private String authChannel;
  private String extendedField;
  private String comTime;

  /**
   * Private, so instances come only from Builder.build(); references are copied, null included.
   */
  private VerTokenArgs(Builder builder) {
    authChannel = builder.authChannel;
    cardNum = builder.cardNum;
    authToken = builder.authToken;
    comTime = builder.comTime;
    extendedField = builder.extendedField;
  }

  public String getAuthChannel() {
    return authChannel;
  }

  public String getAuthToken() {
    return authToken;
  }

  public String getCardNum() {
    return cardNum;
  }

  public String getComTime() {
    return comTime;
  }

  public String getExtendedField() {
    return extendedField;
  }

  /**
   * Reusable collector; each build() call snapshots the current values into a separate instance.
   */
  public static final class Builder {
    private String cardNum;
    private String authToken;
    private String authChannel;
    private String extendedField;
    private String comTime;

    public VerTokenArgs build() {
      return new VerTokenArgs(this);
    }

    public Builder setAuthChannel(String val) {
      authChannel = val;
      return this;
    }

    /**
     * Returns this builder so calls chain, e.g. new
     * Builder().setCardNum(c).setAuthToken(t).build().
     */
    public Builder setAuthToken(String val) {
      authToken = val;
      return this;
    }

    public Builder setCardNum(String val) {
      cardNum = val;
      return this;
    }

    public Builder setComTime(String val) {
      comTime = val;
      return this;
    }

    public Builder setExtendedField(String val) {
      extendedField = val;
      return this;
    }
  }

}
