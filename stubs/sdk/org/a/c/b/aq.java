// Stand-in for the MQTT client's tracer (Tracer, obfuscated as org.a.c.b.aq), the only part of that
// client the code uses: a hook that sees debug lines and every frame sent or received. It does
// nothing unless overridden.
package org.a.c.b;

import org.a.c.c.d;

public class aq {
    /** A debug line; message is a String.format pattern for args. */
    public void a(String message, Object... args) {
    }

    /** A frame was received. */
    public void a(d frame) {
    }

    /** A frame is being sent. */
    public void b(d frame) {
    }
}
