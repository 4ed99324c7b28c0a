/*
 * Loads building and floor data with a parameterless BuildingFloorRequest sent via get, forwarding
 * the parsed BuildingFloorBean or the error to the BuildingFloorListener supplied at construction.
 */
package com.ralrinia.wangzai.presenter;

import android.content.Context;

import com.ralrinia.wangzai.net.callback.BeanCallback;
import com.ralrinia.wangzai.net.callback.model.ResponseInfo;
import com.ralrinia.wangzai.net.listener.BuildingFloorListener;
import com.ralrinia.wangzai.frame.bean.BuildingFloorBean;
import com.ralrinia.wangzai.net.request.BuildingFloorRequest;

public class BuildingFloorPresenter {
  private Context context;
  private BuildingFloorListener listener;

  public BuildingFloorPresenter(Context context, BuildingFloorListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Takes no arguments, so repeated calls send identical requests, each answered through the same
   * listener.
   */
  public void loadBuildingFloor() {
    BuildingFloorRequest request = new BuildingFloorRequest();
    request.get(context, true, "", new BeanCallback<BuildingFloorBean>() {
      @Override
      public void onSuccess(BuildingFloorBean bean, ResponseInfo info) {
        listener.onBuildingFloorLoaded(bean, info);
      }

      @Override
      public void onError(ResponseInfo info, Exception e) {
        listener.onError(info, e);
      }
    });
  }
}
