package com.nd.old.mms.transaction;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Something Observers watch: notifyObservers passes this to each attached Observer's update.
 */
public class Observable {

	private final CopyOnWriteArrayList<Observer> mObservers = new CopyOnWriteArrayList<Observer>();

	public void attach(Observer observer) {
		mObservers.addIfAbsent(observer);
	}

	public void detach(Observer observer) {
		mObservers.remove(observer);
	}

	public void notifyObservers() {
		for (Observer observer : mObservers) {
			observer.update(this);
		}
	}
}
