/*
 * Holds the array of posters carried under info in a poster response.
 */
package com.pelritor.aphone.common.api.cms.bean;

public class PosterPageData {
  private Poster[] info;

  public Poster[] getInfo() {
    return info;
  }
}
