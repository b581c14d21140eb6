/*
 * Singleton that delivers keyed Prop lists from a pending list to the registered PageViews that
 * declare each key. On refresh, flush passes every pending entry to each loaded view that has its
 * key and removes delivered entries from pending. Entries whose matching view is not loaded yet
 * are retried on the main thread every 200 ms. The listeners and pending lists are shared between
 * the refreshing thread and those main-looper retries.
 */
package com.lc.device.detail.restriction.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.lc.device.detail.model.Prop;
import com.lc.device.detail.view2.PageView;
import com.lc.device.detail.view2.Refreshable;

import java.util.ArrayList;
import java.util.List;

public class RestrictionDispatcher implements Refreshable {
    private static volatile RestrictionDispatcher instance;
    private List<PageView> listeners;
    private List<KeyedItem<List<Prop>>> pending;
    /**
     * Bound to the main looper, so delayed retries and the view updates they make run on the UI
     * thread.
     */
    private Handler handler;

    private RestrictionDispatcher(){
        listeners=new ArrayList<>();
        pending=new ArrayList<>();
        handler=new Handler(Looper.getMainLooper());
    }

    /**
     * An entry counts as processed if any loaded view took it, even when another matching view was
     * still loading. For example, with views A (loaded) and B (loading) both having key k, A is
     * updated now, k leaves pending, and k is retried only for B.
     */
    private synchronized void flush(){
        List<KeyedItem<List<Prop>>> processed=new ArrayList<>();
        List<KeyedItem<List<Prop>>> delayed=new ArrayList<>();
        for(KeyedItem<List<Prop>> k:pending){
            for(PageView s:listeners){
                if(s==null){
                    continue;
                }else{
                    if(s.hasProp(k.getKey())){
                        if (s.isLoaded()) {
                            s.updateProps(k.getKey(),k.getValue());
                            processed.add(k);
                        }else {
                            delayed.add(k);
                        }
                    }
                }
            }
        }
        if(!delayed.isEmpty()){
            dispatchDelayed(delayed);
        }
        if(!processed.isEmpty()){
            pending.removeAll(processed);
        }
    }

    public static RestrictionDispatcher getInstance(){
        if(instance==null){
            synchronized (RestrictionDispatcher.class){
                if(instance==null){
                    instance=new RestrictionDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * The processed and delayed lists are new for each call and captured by the posted Runnable.
     * Entries that still meet an unloaded matching view are posted again 200 ms later, so retries
     * continue for as long as any matching view stays unloaded.
     */
    private synchronized void dispatchDelayed(final List<KeyedItem<List<Prop>>> items){

        final List<KeyedItem<List<Prop>>> processed=new ArrayList<>();
        final List<KeyedItem<List<Prop>>> delayed=new ArrayList<>();

        if(items.isEmpty()){
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for(KeyedItem<List<Prop>> k:items){
                    for(PageView s:listeners){
                        if(s==null){
                            continue;
                        }else{
                            if(s.hasProp(k.getKey())){
                                if (s.isLoaded()) {
                                    s.updateProps(k.getKey(),k.getValue());
                                    processed.add(k);
                                }else if(!delayed.contains(k)){
                                    delayed.add(k);
                                }
                            }
                        }
                    }
                }
                // The Runnable runs later, outside the synchronized method that posted it, so
                // removing from pending takes the same lock that flush holds.
                synchronized (RestrictionDispatcher.this){
                    if(!processed.isEmpty()){
                        pending.removeAll(processed);
                    }
                }
                if(!delayed.isEmpty()){
                    dispatchDelayed(delayed);
                }
            }
        },200);
    }

    @Override
    public void refresh() {
        flush();
    }

    public void addListener(PageView s){
        listeners.add(s);
    }
    /**
     * Clears the views and pending entries but keeps the instance. Retries already posted to the
     * handler are not cancelled.
     */
    public void reset(){
        listeners.clear();
        pending.clear();
    }
    public void removeListener(PageView s){
        listeners.remove(s);
    }
}
