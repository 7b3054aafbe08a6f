package com.prilaren.ug.models;

/**
 * A row of the /hdpc login reply; the app reads none of its fields.
 */
public class LoginTReturnModel {
}
