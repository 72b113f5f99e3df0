package com.norravia.common.taskmanager.model;

/**
 * @Description: 同步任务
 */

public class SyncTask extends Task {

}
