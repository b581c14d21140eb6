/*
 * Routes path strings to service objects through ARouter, behind one lazily created shared
 * instance.
 */
package com.lc.base.router;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 用于所有如navigation 导航
 */

public class ServiceRouter {


    private static ServiceRouter instance;


    /**
     * Takes the lock only while instance is still null.
     */
    public static ServiceRouter getInstance() {
        if (instance == null) {
            synchronized (ServiceRouter.class) {
                if (instance == null) {
                    instance = new ServiceRouter();
                }
            }
        }
        return instance;
    }


    /**
     * 调用路由，获取对应路径的服务
     *
     * @param servicePath
     * @param <T>
     * @return 服务实例，失败时返回null
     */
    public <T> T getService(String servicePath) {

        // The cast is erased, so a wrong T fails at the caller, outside this try; routing
        // exceptions are printed and give null.
        try {
            return (T) ARouter.getInstance().build(servicePath).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
