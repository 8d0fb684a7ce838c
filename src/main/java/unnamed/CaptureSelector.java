/*
 * Builds and parses short packet-filter strings that select TCP or UDP traffic either by IP
 * address or by port. An instance comes from the constructor or from parse, and toFilterString
 * turns it back into text. equals compares protocol, address and port, with a null field matching
 * only null.
 */
package unnamed;

/**
 * Capture选择器
 * 
 */
public class CaptureSelector {
    private String ipAddress = null;
    private String port = null;
    /**
     * Protocol code: 0 is written as tcp, and any other value as udp.
     */
    private int protocol = -1;

    public CaptureSelector(String ipAddress, String port, int protocol) {
        super();
        this.ipAddress = ipAddress;
        this.port = port;
        this.protocol = protocol;
    }

    // (tcp and ip.addr==<ip>)
    // (tcp.port==8080)
    // (udp.port==8080)
    public String toFilterString() {
        // The address takes priority, so when both address and port are set, the port is left out
        // of the string.
        if (ipAddress != null) {
            return "(" + (protocol == 0 ? "tcp" : "udp")
                    + " and ip.addr==" + ipAddress + ")";
        } else {
            return "(" + (protocol == 0 ? "tcp" : "udp")
                    + ".port==" + port + ")";
        }
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    @Override
    public boolean equals(Object o) {
        boolean rtn = false;
        if (o != null && o instanceof CaptureSelector) {
            CaptureSelector other = (CaptureSelector) o;

            if (other.protocol == protocol) {
                if (other.ipAddress == null) {
                    if (ipAddress != null) {
                        return false;
                    }
                } else if (!other.ipAddress.equals(this.ipAddress)) {
                    return false;
                }

                if (other.port == null) {
                    if (port != null) {
                        return false;
                    }
                } else if (!other.port.equals(this.port)) {
                    return false;
                }

                rtn = true;
            }
        }

        return rtn;
    }

    /**
     * Returns null for null or empty input, and for text whose parts can't be cut out.
     */
    public static CaptureSelector parse(String selector) {
        if (selector != null && selector.length() > 0) {
            try {
                // 先解析protocol，0为tcp，1为udp
                int protocol = 1;
                // Any occurrence of tcp selects protocol 0; otherwise udp is assumed, even when
                // the string names neither.
                if (selector.contains("tcp")) {
                    protocol = 0;
                }

                // 再解析IP地址。
                String ipAddress = null;
                if (selector.contains("ip.addr==")) {
                    // The value runs up to the first closing parenthesis. If that parenthesis is
                    // missing or comes before the marker, substring throws and the catch returns
                    // null.
                    ipAddress = selector.substring(
                            selector.indexOf("ip.addr==") + "ip.addr==".length(),
                            selector.indexOf(")"));
                }

                // 再解析端口号。
                String port = null;
                // This also matches tcp.port== and udp.port==, so (tcp.port==8080) gives port 8080
                // with protocol 0.
                if (selector.contains("port==")) {
                    port = selector.substring(
                            selector.indexOf("port==") + "port==".length(),
                            selector.indexOf(")"));
                }

                return new CaptureSelector(ipAddress, port, protocol);
            } catch (Exception e) {
                Logger2.logException("IpOnly解析selector时，遇到异常， "
                        + "selector原始内容为：" + selector, e);
                return null;
            }
        }
        return null;
    }

}
