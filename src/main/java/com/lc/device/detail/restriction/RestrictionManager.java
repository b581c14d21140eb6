/*
 * Process-wide singleton that registers itself on EventBus2 when it is created. It forwards each
 * event to the RestrictionListeners stored in handlers under that event's name. reset clears
 * handlers and drops the instance, so the next getInstance builds a new manager, which registers
 * on the bus again.
 */
package com.lc.device.detail.restriction;

import com.lc.device.detail.event.BaseEvent;
import com.lc.device.detail.event.EventBus2;
import com.lc.device.detail.event.EventValue;
import com.lc.device.detail.restriction.listener.RestrictionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestrictionManager implements EventBus2.EventListener {
    private Map<String,List<RestrictionListener>> handlers=new HashMap<>();
    /**
     * volatile, together with the double check in getInstance, ensures other threads see a fully
     * constructed instance.
     */
    private static volatile RestrictionManager instance;
    public static RestrictionManager getInstance(){

        if(instance==null){
            synchronized (RestrictionManager.class){
                if(instance==null){
                    instance= new RestrictionManager();
                }
            }
        }
        return instance;
    }
    private RestrictionManager(){
        EventBus2.getInstance().addListener(this);
    }
    @Override
    public void onEvent(BaseEvent event) {
        List<RestrictionListener>
                listeners=
                handlers.get(event.getName());
        if(listeners!=null){
            for(RestrictionListener rl:listeners){
                // The cast requires every event that has listeners here to carry EventValue data,
                // otherwise a ClassCastException is thrown.
                rl.onEvent((EventValue) event.getData());
            }
        }
    }

    public void reset(){
        handlers.clear();
        instance=null;
    }

    public void applyRestrictions(List<Restriction> rs){
        if(rs==null){
            return;
        }
        for(Restriction r:rs){
            // setTrigger does not store the trigger, so it is always null here.
            r.getTrigger();
            throw new NullPointerException();
        }
    }
}
