package com.borland.vbroker.notify;

/**
 * Constants of the publish/subscribe adapter.
 */
interface PSAConstants {
}
