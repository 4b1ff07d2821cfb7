package com.solrano.login.task;

/** Stand-in for the sign-in library's task listener: told when a task starts and what it ended with. */
public interface OnTaskOverListener {
	void onTaskStart();

	void onTaskOver(Object value);
}
