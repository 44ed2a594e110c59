/*
 * Holds the array of episodes carried under info in an episode list response.
 */
package com.pelritor.aphone.common.api.cms.bean;

public class EpisodePageData {
  private Episode[] info;

  public Episode[] getInfo() {
    return info;
  }
}
