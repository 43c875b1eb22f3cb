/*
 * Keeps one process-wide, in-memory record of remote operations in flight, as a map from vin to a
 * map from service path to the latest RemoteOperationEvent. trackRemoteOperation is the entry
 * point. A first event for a vin and path is stored. A later execute or connected event replaces
 * it but keeps the first timestamp. Any other later event drops the entry. refreshTrackerForVin
 * prunes entries that isEventToBeRemoved reports as finished or timed out, and every method
 * mutates the same nested maps in place.
 */
package com.renlevia.connect.shared.commons.entities.wear;

import android.util.Log;

import com.renlevia.connect.shared.commons.util.Utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class RemoteOperationTracker {

    private static final String TAG = RemoteOperationTracker.class.getName();

    /**
     * Created lazily by the first getInstance call and reused afterwards; getInstance does no
     * locking.
     */
    private static RemoteOperationTracker instance = null;

    private HashMap<String, HashMap<String, RemoteOperationEvent> > remoteOperationEvents;

    private RemoteOperationTracker(){
        this.remoteOperationEvents = new HashMap<>();
    }

    public static RemoteOperationTracker getInstance() {
        if (null == instance)
            instance = new RemoteOperationTracker();

        return instance;
    }


    /**
     * Returns the live map, not a copy, so changes made through it are seen by every method here.
     */
    public HashMap<String, HashMap<String, RemoteOperationEvent>> getRemoteOperationEvents() {
        return remoteOperationEvents;
    }

    public void setRemoteOperationEvents(HashMap<String, HashMap<String, RemoteOperationEvent>> remoteOperationEvents) {
        this.remoteOperationEvents = remoteOperationEvents;
    }

    public void updateEvent(RemoteOperationEvent event){
        Log.i(TAG,"updateEvent: "+event.toString());
        HashMap<String, HashMap<String, RemoteOperationEvent>> trackedOperations = getRemoteOperationEvents();
        // Does nothing when the vin is not tracked; a new service path under a tracked vin is
        // added as given.
        if(trackedOperations.containsKey(event.getVin())){
            HashMap<String, RemoteOperationEvent> events = trackedOperations.get(event.getVin());
            // Keeping the stored timestamp makes the timeout in isEventToBeRemoved count from when
            // the operation was first tracked. Example: an entry stored at 1000 and updated by an
            // execute event stamped 5000 is saved with 1000.
            if(events.containsKey(event.getServicePath())){
                RemoteOperationEvent eventToBeUpdated = events.get(event.getServicePath());
                event.setTimeStamp(eventToBeUpdated.getTimeStamp());
            }
            events.put(event.getServicePath(), event);
            trackedOperations.put(event.getVin(), events);
            setRemoteOperationEvents(trackedOperations);
        }
    }

    public void removeEvent(RemoteOperationEvent remoteOperationEvent){
        Log.i(TAG,"removeEvent: "+remoteOperationEvent.toString());
        HashMap<String, HashMap<String, RemoteOperationEvent>> trackedOperations = getRemoteOperationEvents();
        if(trackedOperations.containsKey(remoteOperationEvent.getVin())){
            HashMap<String, RemoteOperationEvent> events = trackedOperations.get(remoteOperationEvent.getVin());
            if(events.containsKey(remoteOperationEvent.getServicePath())){
                events.remove(remoteOperationEvent.getServicePath());
                // Drops the vin key once its last service path is removed, so an empty inner map
                // is not left behind by this method.
                if (events.size() > 0)
                    trackedOperations.put(remoteOperationEvent.getVin(), events);
                else
                    trackedOperations.remove(remoteOperationEvent.getVin());
            }
            setRemoteOperationEvents(trackedOperations);
        }
    }

    public RemoteOperationEvent getEvent(String vin, String serviceCommand){
        RemoteOperationEvent event = null;
        HashMap<String, HashMap<String, RemoteOperationEvent>> trackedOperations = getRemoteOperationEvents();
        if(trackedOperations.containsKey(vin)){
            HashMap<String, RemoteOperationEvent> events = trackedOperations.get(vin);
            // Returns null when either the vin or the service path is not tracked, and
            // trackRemoteOperation treats null as a new operation.
            if(events.containsKey(serviceCommand)){
                event = events.get(serviceCommand);
                Log.i(TAG,"getEvent: "+event.toString());
            }
        }
        return event;
    }

    public void putEvent(RemoteOperationEvent event){
        Log.i(TAG,"putEvent: "+event.toString());
        HashMap<String, HashMap<String, RemoteOperationEvent>> trackedOperations = getRemoteOperationEvents();
        HashMap<String, RemoteOperationEvent> events;
        if(trackedOperations.containsKey(event.getVin())){
            events = trackedOperations.get(event.getVin());
        }else{
            events = new HashMap<>();
        }
        // Replaces any entry already stored under the same service path for this vin.
        events.put(event.getServicePath(), event);
        trackedOperations.put(event.getVin(), events);
        setRemoteOperationEvents(trackedOperations);
    }

    public void trackRemoteOperation(RemoteOperationEvent remoteOperationEvent){
        Log.i(TAG,"trackRemoteOperation: "+remoteOperationEvent.toString());
        RemoteOperationEvent savedOperation = getEvent(remoteOperationEvent.getVin(), remoteOperationEvent.getServicePath());
        if(savedOperation == null){ //add remote operation if not already exists (new operation)
            putEvent(remoteOperationEvent);
        }   //keep in-progress operations, remove the rest
        else if (remoteOperationEvent.getEvent().equalsIgnoreCase("execute") || remoteOperationEvent.getEvent().equalsIgnoreCase("connected")) {
            updateEvent(remoteOperationEvent);
        } else {
            // Any other state, for example success or failure, ends tracking of this vin and
            // service path.
            removeEvent(remoteOperationEvent);
        }
    }

    public void refreshTrackerForVin(String vin){
        HashMap<String, HashMap<String, RemoteOperationEvent>> trackedOperations = getRemoteOperationEvents();
        if (trackedOperations != null && !trackedOperations.isEmpty() && trackedOperations.containsKey(vin)) {
            HashMap<String, RemoteOperationEvent> events = trackedOperations.get(vin);
            Collection<RemoteOperationEvent> eventList = events.values();

            Iterator<RemoteOperationEvent> it = eventList.iterator();
            while(it.hasNext()) {
                RemoteOperationEvent event = it.next();
                if (isEventToBeRemoved(event)) {
                    Log.i(TAG,"refreshTrackerForVin: removed");
                    // Removing through the values() iterator deletes the entry from the inner map
                    // itself, without the ConcurrentModificationException a remove inside a
                    // for-each loop would raise. An inner map left empty stays under its vin.
                    it.remove();
                }
            }

            trackedOperations.put(vin, events);
            setRemoteOperationEvents(trackedOperations);
        }
    }

    public boolean isEventToBeRemoved(RemoteOperationEvent operation) {
        String messageType = operation.getEvent();
        boolean isEventCompleted = "connection_failed".equalsIgnoreCase(messageType) || "failure".equalsIgnoreCase(messageType) || "success".equalsIgnoreCase(messageType);

        // An entry is removable when Utils.isDefaultTimedOut reports its timestamp as expired, or
        // when its event is connection_failed, failure or success, ignoring case.
        return (Utils.isDefaultTimedOut(operation.getTimeStamp()) || isEventCompleted);
    }
}
