/*
 * One promotional poster. Its type code decides how targetContent is read; in the tests the third
 * poster's target is a web page address. The series fields, name, description and image describe
 * the poster for display. Every field has a getter and no setter, so instances are filled by JSON
 * binding, as Gson does in the tests.
 */
package com.pelritor.aphone.common.api.cms.bean;

import java.io.Serializable;

public class Poster implements Serializable {
  /** 1 series, 2 episode, 3 web page */
  private String type;
  private String targetContent;
  private String seriesId;
  private String seriesTitle;
  private String posterName;
  private String description;
  private String posterImg;

  public String getType() {
    return type;
  }

  public String getTargetContent() {
    return targetContent;
  }

  public String getSeriesId() {
    return seriesId;
  }

  public String getSeriesTitle() {
    return seriesTitle;
  }

  public String getPosterName() {
    return posterName;
  }

  public String getDescription() {
    return description;
  }

  public String getPosterImg() {
    return posterImg;
  }
}
