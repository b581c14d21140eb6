/*
 * Builds the native React Native package list that ReactBootstrap passes to
 * ReactNativeManager.initApp when the shared instance starts. It starts with the core
 * MainReactPackage and adds gesture, layout, storage, media, network, picker and drawing packages.
 * The list includes the app's own Lottie, FastImage and ImageFilter wrappers. A new list is
 * returned on each call, so callers can change it without affecting others.
 */
package com.mm.android.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.lc.lib.rn.react.CommonReactPackage;
import com.mm.android.react.fastimage.FastImageViewPackage;
import com.mm.android.react.imagefilterkit.ImageFilterPackage;
import com.mm.android.react.lottie.LottiePackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import java.util.ArrayList;
import java.util.List;

public class ReactPackageList {
    public static List<ReactPackage> createPackages() {
        // 显示注册RN插件
        List<ReactPackage> list = new ArrayList<>();
        // MainReactPackage supplies the core modules and view managers, so it goes first, ahead of
        // the third-party packages.
        list.add(new MainReactPackage());

        list.add(new RNGestureHandlerPackage());
        list.add(new com.th3rdwave.safeareacontext.SafeAreaContextPackage());
        list.add(new com.swmansion.reanimated.ReanimatedPackage());
        list.add(new org.reactnative.maskedview.RNCMaskedViewPackage());
        // CommonReactPackage comes from the same lib.rn layer that provides RNBaseActivity and
        // ReactInstanceHolder.
        list.add(new CommonReactPackage());
        list.add(new com.swmansion.rnscreens.RNScreensPackage());
        list.add(new com.reactnativecommunity.viewpager.RNCViewPagerPackage());
        list.add(new com.cmcewen.blurview.BlurViewPackage());
        list.add(new com.reactnativecommunity.asyncstorage.AsyncStoragePackage());
        list.add(new com.BV.LinearGradient.LinearGradientPackage());
        list.add(new com.reactnativecommunity.webview.RNCWebViewPackage());
        list.add(new com.rnfs.RNFSPackage());
        list.add(new fr.greweb.reactnativeviewshot.RNViewShotPackage());
        list.add(new com.reactnativecommunity.cameraroll.CameraRollPackage());
        list.add(new SvgPackage());
        list.add(new com.reactnativecommunity.netinfo.NetInfoPackage());
        list.add(new com.zyu.ReactNativeWheelPickerPackage());
        list.add(new com.reactnativecommunity.art.ARTPackage());
        list.add(new LottiePackage());
        list.add(new FastImageViewPackage());
        list.add(new ImageFilterPackage());
        return list;
    }
}
