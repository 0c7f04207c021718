/*
 * Holds the sub-workers available for assignment and derives views of them. The three status
 * filters copy workers with authStatus 1, 2 or 3 into new lists, while getCanAssignWorkerList
 * returns the stored list itself. getCanAssignWithoutName and getCanAssignWithoutId remove
 * matching workers from that stored list, so the removal persists into every later call on this
 * object. getCanAssignNamesWithoutName works on a fresh list of names and leaves workers
 * unchanged.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.util.ArrayList;
import java.util.List;

public class SubWorkerList extends BaseBean {
    private List<SubWorker> workers;

    public List<SubWorker> getWorkers() {
        return workers;
    }

    public void setWorkers(@NonNull List<SubWorker> workers) {
        this.workers = workers;
    }

    /**
     * Returns a new list of the workers whose authStatus is 1. It is empty, never null, when
     * workers is null. getReviewingWorkers and getVerifiedWorkers do the same for 2 and 3.
     */
    public List<SubWorker> getUnverifiedWorkers(){
        List<SubWorker> subList = new ArrayList<>();
        if (workers == null) {
            return subList;
        }
        for (SubWorker worker : workers) {
            if (worker.getAuthStatus() == 1) {
                subList.add(worker);
            }
        }
        return subList;
    }

    public List<SubWorker> getReviewingWorkers(){
        List<SubWorker> subList = new ArrayList<>();
        if (workers == null) {
            return subList;
        }
        for (SubWorker worker : workers) {
            if (worker.getAuthStatus() == 2) {
                subList.add(worker);
            }
        }
        return subList;
    }

    public List<SubWorker> getVerifiedWorkers(){
        List<SubWorker> subList = new ArrayList<>();
        if (workers == null) {
            return subList;
        }
        for (SubWorker worker : workers) {
            if (worker.getAuthStatus() == 3) {
                subList.add(worker);
            }
        }
        return subList;
    }

    /**
     * Returns the same list object as workers, not a copy, so a caller who changes it changes this
     * bean.
     */
    public List<SubWorker> getCanAssignWorkerList(){
        return workers;
    }

    /**
     * Keeps the list order and any duplicates. A worker with no name adds a null entry.
     */
    public List<String> getCanAssignWorkerNames(){
        List<String> names = new ArrayList<>();
        if (workers == null) {
            return names;
        }
        for (SubWorker subWorker : workers) {
            names.add(subWorker.getWorkerName());
        }
        return names;
    }

    public List<SubWorker> getCanAssignWithoutName(String unCanAssignName){
        List<SubWorker> subWorkers = getCanAssignWorkerList();
        if (CheckUtil.isEmpty(unCanAssignName)) {
            return subWorkers;
        }
        // After a removal, the next worker shifts down into index i, so i-- makes the loop test
        // that index again. For names A, A, B with target A, both A entries are removed and B
        // remains.
        for (int i = 0; i < subWorkers.size(); i++) {
            if (unCanAssignName.equals(subWorkers.get(i).getWorkerName())) {
                subWorkers.remove(i);
                i--;
            }
        }
        return subWorkers;
    }

    public List<String> getCanAssignNamesWithoutName(String unCanAssignName){
        List<String> names = getCanAssignWorkerNames();
        if (CheckUtil.isEmpty(unCanAssignName)) {
            return names;
        }
        for (int i = 0; i < names.size(); i++) {
            if (unCanAssignName.equals(names.get(i))) {
                names.remove(i);
                i--;
            }
        }
        return names;
    }

    /**
     * Matches by worker id instead of name. Like getCanAssignWithoutName, it returns the list
     * unchanged when CheckUtil.isEmpty accepts the id, and otherwise edits the stored workers list
     * in place.
     */
    public List<SubWorker> getCanAssignWithoutId(String unCanAssignId){
        List<SubWorker> subWorkers = getCanAssignWorkerList();
        if (CheckUtil.isEmpty(unCanAssignId)) {
            return subWorkers;
        }
        for (int i = 0; i < subWorkers.size(); i++) {
            if (unCanAssignId.equals(subWorkers.get(i).getWorkerId())) {
                subWorkers.remove(i);
                i--;
            }
        }
        return subWorkers;
    }
}
