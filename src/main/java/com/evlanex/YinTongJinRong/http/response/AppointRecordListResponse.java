/*
 * An empty response type with no fields or methods of its own.
 */
package com.evlanex.YinTongJinRong.http.response;

public class AppointRecordListResponse {
}
