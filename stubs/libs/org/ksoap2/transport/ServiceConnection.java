/*
 * Small replacement for ksoap2-android (which no registry serves), written from the project's calls: the HTTP
 * connection behind an HttpTransportSE.
 */
package org.ksoap2.transport;

import java.io.IOException;

/**
 * Only disconnect is declared here; ksoap2's interface also declares connect and the request
 * streams.
 */
public interface ServiceConnection {

    void disconnect() throws IOException;
}
