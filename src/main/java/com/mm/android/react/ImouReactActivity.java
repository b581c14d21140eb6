/*
 * A React Native host activity built on RNBaseActivity. getPackages adds extra native packages for
 * its screens to the base set. Bundle load errors show a cancelable loading dialog, and reset
 * closes that dialog. The dialog is created lazily and dropped on reset, so each error after a
 * reset gets a new one.
 */
package com.mm.android.react;

import android.app.Dialog;

import com.facebook.react.ReactPackage;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.horcrux.svg.SvgPackage;
import com.lc.lib.rn.react.RNBaseActivity;
import com.lc.lib.rn.react.ReactHost;
import com.mm.android.mobilecommon.dialog.LoadingDialog;
import com.mm.android.react.fastimage.FastImageViewPackage;
import com.mm.android.react.imagefilterkit.ImageFilterPackage;
import com.mm.android.react.lottie.LottiePackage;

import java.util.List;

public class ImouReactActivity extends RNBaseActivity implements DefaultHardwareBackBtnHandler,ReactHost {
    /**
     * Stays null until the first bundle error. reset sets it back to null only if it was showing.
     */
    private LoadingDialog loadingDialog=null;


    @Override
    public void reset() {
        if(loadingDialog!=null && loadingDialog.isShowing() ){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * A dialog that is already showing is left as it is, so repeated errors do not show it twice.
     * Both branches set empty text and make it cancelable.
     */
    @Override
    public void onBundleError(String errorMessage) {
        if(loadingDialog==null ){
            loadingDialog=new LoadingDialog(this);
            loadingDialog.setLoadingText("");
            loadingDialog.setCancelable(true);
        }else {
            if(loadingDialog.isShowing()){
                return;
            }
            loadingDialog.setLoadingText("");
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    /**
     * Adds to the list returned by the superclass rather than building a new one. That list must
     * therefore be mutable, or add throws UnsupportedOperationException.
     */
    @Override
    public List<ReactPackage> getPackages() {
        List<ReactPackage> list =  super.getPackages();
        list.add(new fr.greweb.reactnativeviewshot.RNViewShotPackage());
        list.add(new com.reactnativecommunity.asyncstorage.AsyncStoragePackage());
        list.add(new com.BV.LinearGradient.LinearGradientPackage());
        list.add(new SvgPackage());
        list.add(new com.reactnativecommunity.webview.RNCWebViewPackage());
        list.add(new com.cmcewen.blurview.BlurViewPackage());
        list.add(new com.reactnativecommunity.viewpager.RNCViewPagerPackage());
        list.add(new com.zyu.ReactNativeWheelPickerPackage());
        list.add(new com.reactnativecommunity.art.ARTPackage());
        list.add(new LottiePackage());
        list.add(new FastImageViewPackage());
        list.add(new ImageFilterPackage());
        return  list;
    }

}
