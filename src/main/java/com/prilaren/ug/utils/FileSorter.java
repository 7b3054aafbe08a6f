/*
 * Supplies a comparator for lists of FilesData, chosen by the current sort field: name, size,
 * newest date or extension. All four comparators share one base class that first puts directories
 * ahead of or behind files according to a shared flag, and compares by key only when both entries
 * are the same kind. The constructor fills the map, and getComparator reads the field at call
 * time, so set the field before fetching the comparator. A later change to directoriesFirst is
 * seen by comparators already handed out.
 */
package com.prilaren.ug.utils;

import com.prilaren.ug.models.FilesData;

import java.util.Comparator;
import java.util.HashMap;

public class FileSorter {
    private HashMap<SortField, Comparator> comparators = new HashMap<>();
    private Comparator nameComparator = new BaseFileComparator() {
        @Override
        protected int compareByKey(FilesData f1, FilesData f2) {
            return f1.getFiles().getName().compareToIgnoreCase(f2.getFiles().getName());
        }
    };
    private Comparator sizeComparator = new BaseFileComparator() {
        @Override
        protected int compareByKey(FilesData f1, FilesData f2) {
            // Subtracting the longs and passing the result through sign avoids casting a large
            // difference to int, which could flip its sign.
            return sign(f1.getFiles().length() - f2.getFiles().length());
        }
    };
    private Comparator dateComparator = new BaseFileComparator() {
        @Override
        protected int compareByKey(FilesData f1, FilesData f2) {
            // The operands are swapped so newer files come first: 2000 against 1000 gives -1000,
            // so the file modified at 2000 sorts ahead.
            return sign(f2.getFiles().lastModified() - f1.getFiles().lastModified());
        }
    };
    private Comparator typeComparator = new BaseFileComparator() {
        @Override
        protected int compareByKey(FilesData f1, FilesData f2) {
            // Extensions are compared first. The base name only breaks ties.
            int result = FileUtils.getExtension(f1.getFiles().getName()).compareToIgnoreCase(
                    FileUtils.getExtension(f2.getFiles().getName()));
            // The base name is compared only when the extensions match, ignoring case.
            if (result == 0)
                result = FileUtils.getBaseName(f1.getFiles().getName()).compareToIgnoreCase(
                        FileUtils.getBaseName(f2.getFiles().getName()));
            return result;
        }
    };
    /**
     * Defaults to true.
     */
    private
    boolean directoriesFirst = true;

    public enum SortField {name, size, date, type};
    private SortField sortField = SortField.name;

    public FileSorter() {
        comparators.put(SortField.name, nameComparator);
        comparators.put(SortField.size, sizeComparator);
        comparators.put(SortField.date, dateComparator);
        comparators.put(SortField.type, typeComparator);
    }

    public void setSortField(SortField sortField) {
        this.sortField = sortField;
    }

  public SortField getSortField() {
    return sortField;
  }

  public void setDirectoriesFirst(boolean directoriesFirst) {
    this.directoriesFirst = directoriesFirst;
  }

    public Comparator getComparator() {
        // Returns null if the field was set to null, since no comparator is stored under that key.
        return comparators.get(sortField);
    }

    private int sign(long l) {
        return l > 0 ? 1 : l < 0 ? -1 : 0;
    }

    abstract class BaseFileComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // This is a raw Comparator, so any element that is not a FilesData throws
            // ClassCastException here.
            return compareFiles((FilesData) o1, (FilesData) o2);
        }

        public int compareFiles(FilesData f1, FilesData f2) {
            // A mix of file and directory never reaches compareByKey. With the flag true a
            // directory compares lower and sorts ahead of files; with it false, it sorts after
            // them.
            if (f1.getFiles().isDirectory() == f2.getFiles().isDirectory()) {
                return compareByKey(f1, f2);
            } else {
                if (directoriesFirst) {
                    return f1.getFiles().isDirectory() ? -1 : 1;
                } else {
                    return f1.getFiles().isDirectory() ? 1 : -1;
                }
            }
        }

        protected abstract int compareByKey(FilesData f1, FilesData f2);
    }

}
