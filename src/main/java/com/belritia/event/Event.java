package com.belritia.event;

/**
 * A simple Event Object - when fired by an Observable, it is provided to each listener.
 * 
 * 
 * @param <T> The type of the object firing the event 
 */
public class Event<T> {

	/** The component which fired the event. */
	private final T eventSource;

	/**
	 * The source is stored as given and returned unchanged to every listener.
	 */
	public Event(T eventSourceParam) {

		this.eventSource = eventSourceParam;
	}

	/** Returns the component which fired the event. */
	public final T getSource() {

		return this.eventSource;
	}

}
