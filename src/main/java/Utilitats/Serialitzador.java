/*
 * Writes one object graph to a file with Java serialization and reads it back; both streams are
 * closed by try-with-resources.
 */
package Utilitats;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Desa i carrega objectes serialitzats en fitxers.
 */
public class Serialitzador {

    /**
     * Overwrites any existing file, and every object reached must be Serializable or
     * NotSerializableException is thrown.
     */
    public static void desa(Object objecte, String path) throws IOException {
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path))) {
            oos.writeObject(objecte);
        }
    }

    /**
     * The caller casts the result; a class missing from the classpath gives
     * ClassNotFoundException.
     */
    public static Object carrega(String path) throws IOException, ClassNotFoundException {
        try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(path))) {
            return ois.readObject();
        }
    }
}
