/*
 * Plain holder for a response's numeric code, message and data string.
 */
package com.smart.armor.entity.info;

public class CustomResponse {
    public int code;
    public String msg;
    public String data;
}
