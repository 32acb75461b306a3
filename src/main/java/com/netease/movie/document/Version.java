/*
 * Holds a three-part version number. It can parse the number from a string and order two versions
 * part by part.
 */
package com.netease.movie.document;

import unnamed.StringUtils;

public class Version {
    private int major = 0;
    private int minor = 0;
    private int build = 0;

    public Version() {
        this.major = 0;
        this.minor = 0;
        this.build = 0;
    }

    public Version(String version) {
        setVersion(version);
    }

    /**
     * Splits the string with StringUtils.split and reads up to the first three parts as major,
     * minor and build. Extra parts are ignored, and missing ones keep their previous values. A
     * failed split or a null result sets all three to 0.
     */
    public void setVersion(String version) {
        String[] v = null;
        try {
            v = StringUtils.split(version);
        } catch (Exception e) {
            v = null;
        }
        if (v == null) {
            major = 0;
            minor = 0;
            build = 0;
            return;
        }
        // If toInt throws NumberFormatException, the parts read before the bad one keep their new
        // values, and the later parts stay as they were.
        try {
            if (v.length > 0)
                major = StringUtils.toInt(v[0]);
            if (v.length > 1)
                minor = StringUtils.toInt(v[1]);
            if (v.length > 2)
                build = StringUtils.toInt(v[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getBuild() {
        return build;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    /**
     * Gives major.minor only; for major 2, minor 3 and build 7 it returns "2.3".
     */
    public String getString() {
        return major + "." + minor;
    }

    /**
     * Compares major, then minor, then build, and returns 1, -1 or 0. A null on either side yields
     * 1, so CompareVersion(null, v) and CompareVersion(v, null) both return 1. For example, 2.3.7
     * against 2.4.0 returns -1 at the minor step.
     */
    public static int CompareVersion(Version v1, Version v2) {
        int ret = 1;
        if (v1 != null && v2 != null) {
            if (v1.getMajor() > v2.getMajor()) {
                ret = 1;
            } else {
                if (v1.getMajor() < v2.getMajor()) {
                    ret = -1;
                } else {
                    if (v1.getMinor() > v2.getMinor()) {
                        ret = 1;
                    } else {
                        if (v1.getMinor() < v2.getMinor()) {
                            ret = -1;
                        } else {
                            if (v1.getBuild() > v2.getBuild()) {
                                ret = 1;
                            } else {
                                if (v1.getBuild() < v2.getBuild()) {
                                    ret = -1;
                                } else
                                    ret = 0;
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }
}
