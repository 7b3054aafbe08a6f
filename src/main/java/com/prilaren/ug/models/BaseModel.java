package com.prilaren.ug.models;

/**
 * A row of the /hdpc lists (track list, approvals); the app reads none of its fields.
 */
public class BaseModel {
}
