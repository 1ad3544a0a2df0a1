/*
 * Plain holder with public mutable fields for a server's host, port, password and remark.
 */
package io.github.alrerel.igniterfst;

public class TrojanURLParseResult {
    public String host;
    public String password;
    public int port;
    public String serverRemark;
}
