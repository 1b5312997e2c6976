// Stand-in for the Qiniu upload SDK (the upload completion handler, obfuscated as com.b.a.c).
// Every method is called on the main looper.
package com.b.a;

import org.json.JSONObject;

public abstract class c {
    /** Bytes sent so far of total. */
    public abstract void a(long progress, long total);

    /** The upload succeeded; the server's JSON reply. */
    public abstract void a(JSONObject response);

    /** The upload failed. */
    public abstract void a(Exception exception);
}
