package com.prilaren.ug.models;

/**
 * A row of the school class-grade reply (Gson); the app reads none of its fields.
 */
public class GetSchoolClassGradeResultModel {
}
