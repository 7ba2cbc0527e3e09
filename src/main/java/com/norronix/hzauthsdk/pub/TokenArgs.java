/*
 * Holds five string arguments, among them a type value, for a token request, fixed once built
 * because the fields are private and only getters are exposed. The nested Builder collects values
 * by chained setters and build() copies them through the private constructor into a new instance.
 * Fields never set stay null, and nothing validates them.
 */
package com.norronix.hzauthsdk.pub;

public class TokenArgs {
  private String cardNum;
  private String type;
  private String authChannel;
  private String extendedField;
  private String comTime;

  /**
   * Only reachable from Builder.build(); the assignment order has no effect because each field is
   * copied independently.
   */
  private TokenArgs(Builder builder) {
    authChannel = builder.authChannel;
    cardNum = builder.cardNum;
    type = builder.type;
    comTime = builder.comTime;
    extendedField = builder.extendedField;
  }

  public String getAuthChannel() {
    return authChannel;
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

  public String getType() {
    return type;
  }

  /**
   * Reusable: later setter calls change only instances built afterwards, not ones already
   * returned.
   */
  public static final class Builder {
    private String cardNum;
    private String type;
    private String authChannel;
    private String extendedField;
    private String comTime;

    public TokenArgs build() {
      return new TokenArgs(this);
    }

    public Builder setAuthChannel(String val) {
      authChannel = val;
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

    /**
     * Like every setter here, stores the value and returns this builder, so a repeated call keeps
     * the last value.
     */
    public Builder setType(String val) {
      type = val;
      return this;
    }
  }

}
