/*
 * Read-only response envelope: a code, an untyped data payload and an error text.
 */
package com.pelritor.aphone.common.api.cms.bean;

public class CMSResponse {
  private String code;
  private Object data;
  private String error;

  public String getCode() {
    return code;
  }

  public Object getData() {
    return data;
  }

  public String getError() {
    return error;
  }
}
