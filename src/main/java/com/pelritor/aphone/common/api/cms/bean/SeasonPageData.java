/*
 * Holds the array of seasons carried under info in a season list response.
 */
package com.pelritor.aphone.common.api.cms.bean;

public class SeasonPageData {
  private Season[] info;

  public Season[] getInfo() {
    return info;
  }
}
