/*
 * A quiz question with its option texts; QuizActivity compares the tapped row position with
 * answer.
 */
package com.pelritor.aphone.common.api.cms.bean;

import java.io.Serializable;

public class QuizQuestion implements Serializable {
  public String question;
  public String[] options;
  /** index of the right option */
  public int answer;
}
