package app.installreferrer;

/**
 * Listener for ReferrerClient setup.
 */
public interface ReferrerStateListener { 
  
  /**
   * Callback with the result of the connection setup.
   */
  void onInstallReferrerSetupFinished(int result);
  
  /**
   * Callback for a lost connection.
   */
  void onDisconnected();
}
