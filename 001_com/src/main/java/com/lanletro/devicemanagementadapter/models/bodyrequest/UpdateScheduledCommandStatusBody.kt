/*
 * Holds a scheduled command's id, numeric status and result text, all read-only after
 * construction.
 */
package com.lanletro.devicemanagementadapter.models.bodyrequest

class UpdateScheduledCommandStatusBody constructor(
    val scheduled_command_id: Int,
    val command_status: Int,
    val result: String
)
