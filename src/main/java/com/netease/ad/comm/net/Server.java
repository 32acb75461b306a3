package com.netease.ad.comm.net;

/**
 * <p>
 * 服务器地址
 * </p>
 * 
 */
public class Server {
    private String address;
    private String port = "";

    /**
     * 默认构造函数
     */
    public Server() {
    }

    /**
     * 由完整url构造Srver
     * 
     * @param url aa.bb.cc:xxx
     */
    public Server(String url) {
        // Splits on every colon and uses only the first two parts, so "a.b:80:x" gives address
        // "a.b" and port "80".
        String[] s = url.split(":");
        address = s[0];
        // With no colon, the port stays "".
        if (s.length > 1) {
            port = s[1];
        }
    }

    /**
     * 构造函数
     * 
     * @param address 格式aa.bb.cc
     * @param port 端口号
     */
    public Server(String address, String port) {
        this.address = address;
        // A null port keeps the default "", so getUrl returns the bare address.
        if (port != null) {
            this.port = port;
        }
    }

    /**
     * 获取服务器地址
     * 
     * @return 地址
     */
    public String getAddress() {
        return address;
    }

    /**
     * 设置服务器地址
     * 
     * @param address 服务器地址
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 获取服务器端口号
     * 
     * @return 端口号
     */
    public String getPort() {
        return port;
    }

    /**
     * 设置服务端口号
     * 
     * @param port 服务端口号
     */
    public void setPort(String port) {
        this.port = port;
    }

    /**
     * 获取服务器完整URL
     * 
     * @return URL
     */
    public String getUrl() {
        if (address == null) {
            return null;
        }
        // A null or empty port gives just the address, e.g. "a.b", otherwise "a.b:80".
        if (port != null && port.length() > 0) {
            return (address + ":" + port);
        } else {
            return address;
        }
    }
}
