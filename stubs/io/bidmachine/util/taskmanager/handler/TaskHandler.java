// Stand-in for io.bidmachine.util.taskmanager.handler.TaskHandler, a BidMachine task handler; no member is used.
package io.bidmachine.util.taskmanager.handler;

public class TaskHandler {
}
