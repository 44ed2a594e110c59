/*
 * One day's report figures, all held as strings, for example quiz_count "4".
 */
package com.pelritor.aphone.common.api.cms.bean;

import java.io.Serializable;

public class DailyReport implements Serializable {
  public String video_duration_time;
  public String quiz_count;
  public String quiz_accuracy;
}
