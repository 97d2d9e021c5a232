// Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): the listener
// LocationClient reports each fix to, on the main thread.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    /**
     * The stand-in has no diagnostics to report; subclasses may override it.
     */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
