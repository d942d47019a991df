package app.installreferrer;

import android.content.Context;
import android.os.RemoteException;

/**
 * Client for reading the install referrer.
 *
 * <p>Instances are created via {@link #newBuilder(Context)}.
 */
public abstract class ReferrerClient {

  /** Constructs a new {@link Builder}. */
  public static Builder newBuilder(Context context) {
    return new Builder(context);
  }

  /**
   * Starts the connection.
   *
   * @param referrerStateListener a {@link ReferrerStateListener} to receive the result.
   */
  public abstract void startConnection(ReferrerStateListener referrerStateListener);

  /**
   * Gets the install referrer.
   *
   * @return a {@link ReferrerDetails} object.
   * @throws RemoteException if the call fails
   */
  public abstract ReferrerDetails getInstallReferrer() throws RemoteException;

  public static final class Builder {

    /** The context the client is built with. */
    private final Context context;

    private Builder(Context context) {
      this.context = context;
    }

    /** Builds the {@link ReferrerClient}. */
    public ReferrerClient build() {
      if (context == null) {
        throw new IllegalArgumentException("Please provide a valid Context.");
      }
      return new ReferrerClientImpl(context);
    }
  }

}
