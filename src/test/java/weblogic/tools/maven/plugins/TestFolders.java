/*
 * Copies a folder under stubs/ in the working directory into a fresh temp directory, keeping the
 * folder's own name as the last path element, and returns the copy.
 */
package weblogic.tools.maven.plugins;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * Copies of the stand-in folders in stubs/, with their run bits, in new temp folders.
 */
public class TestFolders {

    public static File copyOfStubs(String folder) throws IOException {
        final Path from = new File("stubs", folder).toPath();
        final Path to = Files.createTempDirectory("stubs").resolve(folder);
        Files.walkFileTree(from, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                // Directories are visited before their contents, so each target folder exists
                // before its files arrive. The first call creates the root of the copy.
                Files.createDirectories(to.resolve(from.relativize(dir)));
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                // COPY_ATTRIBUTES is what carries the run bits over, so copied scripts stay
                // executable.
                Files.copy(file, to.resolve(from.relativize(file)), StandardCopyOption.COPY_ATTRIBUTES);
                return FileVisitResult.CONTINUE;
            }
        });
        return to.toFile();
    }
}
