/*
 * Splits a multipart body on its boundary into file bytes and UTF-8 text fields.
 */
package com.dornerel.yunzhongjiu.backend;

import java.nio.charset.StandardCharsets;

/** Part of the backend stand-in: reads a multipart/form-data body into a request's fields and files. */
class Multipart {

    static void parse(byte[] body, String boundary, ShopBackend.Req into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                into.files.put(name, bytes);
            } else {
                into.p.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
