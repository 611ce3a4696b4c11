package com.ibm.eNetwork.ECL;

/**
 *  The GUIException is thrown when an error occurs while interpreting
 *  a token.
 */
public class GUIException extends ECLErr
{
  private String token;
  private String tokenRemainder;

  /**
   * nextActionNeeded is passed to ECLErr and also kept as the uninterpreted remainder of the macro
   * text.
   */
  protected GUIException(String id,
                         String action,
                         String reason,
                         String nextActionNeeded,
                         String token)
  {
    // The fifth constructor argument is always false for this exception.
    super(id, action, reason, nextActionNeeded, false);
    this.token = token;
    this.tokenRemainder = nextActionNeeded;
  }

  /**
   *  Get the token that the user passed but could not be interpreted.
   *
   *  @return the string token returned
   */
  public String GetToken()
  {
    return token;
  }

  /** Get the remainder of the macro script string provided by the user
      that is could not be interpreted.
    @return the string containing the remainder of the macro text, useless
      after this.
  */
  public String GetTokenRemainder()
  {
    return tokenRemainder;
  }
}
