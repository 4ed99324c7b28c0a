/*
 * Response details type passed to BeanCallback and listener methods alongside a bean or an
 * exception.
 */
package com.ralrinia.wangzai.net.callback.model;

public class ResponseInfo {

  public ResponseInfo() {
  }

  public void setSuccess(boolean success) {
  }

  public void setStatus(int status) {
  }

  public void setData(String data) {
  }

  public void setMessage(String message) {
  }
}
