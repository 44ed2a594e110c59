/*
 * Serializable holder for one episode's cover image, titleCn, id, pay flag, quiz flag and video
 * URL.
 */
package com.pelritor.aphone.common.api.cms.bean;

import java.io.Serializable;

public class Episode implements Serializable {
  private String isPay;

  public String getIsPay() {
    return isPay;
  }

  public void setIsPay(String isPay) {
    this.isPay = isPay;
  }

  private String coverImg;
  private String titleCn;
  private String episodeId;

  public String getCoverImg() {
    return coverImg;
  }

  public void setCoverImg(String coverImg) {
    this.coverImg = coverImg;
  }

  public String getTitleCn() {
    return titleCn;
  }

  public void setTitleCn(String titleCn) {
    this.titleCn = titleCn;
  }

  public String getEpisodeId() {
    return episodeId;
  }

  public void setEpisodeId(String episodeId) {
    this.episodeId = episodeId;
  }

  /**
   * hasQuiz is a public field with no accessors, while isPay above is kept as a String, not a
   * boolean.
   */
  public boolean hasQuiz;

  /**
   * videoUrl has a getter but no setter, so code here can only read it.
   */
  private String videoUrl;

  public String getVideoUrl() {
    return videoUrl;
  }
}
