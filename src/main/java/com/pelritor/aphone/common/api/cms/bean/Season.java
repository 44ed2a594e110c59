/*
 * One season of a series, with its id, number, cover image, titles in two languages, type and
 * introduction. Every field is a string exposed only through a getter, so instances are filled by
 * JSON binding, as Gson does in the tests. In the tests, the second season of series 10 has a
 * title ending in its season number.
 */
package com.pelritor.aphone.common.api.cms.bean;

import java.io.Serializable;

public class Season implements Serializable {
  private String seasonId;
  private String nSeason;
  private String coverImg;
  private String titleCn;
  private String titleEn;
  private String type;
  private String introduce;

  public String getSeasonId() {
    return seasonId;
  }

  public String getnSeason() {
    return nSeason;
  }

  public String getCoverImg() {
    return coverImg;
  }

  public String getTitleCn() {
    return titleCn;
  }

  public String getTitleEn() {
    return titleEn;
  }

  public String getType() {
    return type;
  }

  public String getIntroduce() {
    return introduce;
  }
}
