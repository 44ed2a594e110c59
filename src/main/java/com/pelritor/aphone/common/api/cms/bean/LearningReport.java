/*
 * Serializable, method-free record of one user's report for a given month and year, holding every
 * counted, timed or scored value as a public String field.
 */
package com.pelritor.aphone.common.api.cms.bean;

import java.io.Serializable;

public class LearningReport implements Serializable {
  public String userId;
  public String month;
  public String year;
  public String rank;
  /**
   * Numeric-looking fields are Strings, so callers must parse them and handle blank or non-numeric
   * values before doing arithmetic.
   */
  public String watch_time;
  public String season_time_1;
  public String season_time_2;
  public String season_time_3;
  public String season_time_4;
  public String quiz_count;
  public String right_percentage;
  public String season_1;
  public String season_2;
  public String season_3;
  public String quiz_time;
  public String english_scorce;
  public String story_telling_score;
  public String problem_solving__score;
  public String critical_thinking_score;
  public String numeracy_score;
  public String grade;
  public String experience_value;
  public String experience_growth;
  public String comments;
}
