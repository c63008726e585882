package handler

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Base for dispatchers that run on the main thread.
 */
@OptIn(InternalCoroutinesApi::class)
internal abstract class AbstractMainDispatcher : MainCoroutineDispatcher(), Delay
