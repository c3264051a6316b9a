/*
 * Holds integer keys for the binding variables data and viewModel.
 */
package com.zaltabex.wordlib;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int viewModel = 2;
}
