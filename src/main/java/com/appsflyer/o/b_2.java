/*
 * Holds a url, data and version taken from constructor arguments or from "key=value" lines, plus a
 * token set afterwards; d() returns the version.
 */
package com.appsflyer.o;

import java.util.Scanner;

public class b_2 {

    private String d;
    private String c;
    private String b;
    private String a;

    public b_2(String url, String data, String version) {
        this.c = url;
        this.b = data;
        this.a = version;
    }

    /**
     * Unrecognized lines are skipped, a repeated key keeps its last value, and any absent key
     * stays null.
     */
    public b_2(char[]text) {
        Scanner s = new Scanner(new String(text));

        while (s.hasNextLine()) {
            String line = s.nextLine();
            if (line.startsWith("url=")) {
                c = line.substring(4).trim();
            } else if (line.startsWith("version=")) {
                a = line.substring(8).trim();
            } else if (line.startsWith("data=")) {
                b = line.substring(5).trim();
            }
        }
        s.close();
    }

    public String a() {
        return d;
    }

    /**
     * a() returns null until this is called.
     */
    public void a(String token) {
        this.d = token;
    }

    public String b() {
        return b;
    }

    public String c() {
        return c;
    }

    public String d() {
        return a;
    }
}
