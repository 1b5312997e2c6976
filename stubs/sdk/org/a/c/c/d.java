// Stand-in for the MQTT client's frame (MQTTFrame, obfuscated as org.a.c.c.d): a control packet
// type and its body; the tracer only prints it.
package org.a.c.c;

public class d {
    private final int type;
    private final byte[] body;

    public d(int type, byte[] body) {
        this.type = type;
        this.body = body == null ? new byte[0] : body;
    }

    @Override
    public String toString() {
        return "MQTTFrame{type=" + type + ", size=" + body.length + "}";
    }
}
