/*
 * Part of the host: Robolectric runs AsyncQueryHandler's queries at once, inside startQuery; on a
 * phone the result arrives later, from a worker thread. With this shadow the platform's own
 * AsyncQueryHandler runs.
 */
package com.cytatia.d531.dalink;

import android.content.AsyncQueryHandler;

import org.robolectric.annotation.Implements;

@Implements(AsyncQueryHandler.class)
public class RealAsyncQueryHandler {
}
