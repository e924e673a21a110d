/*
 * Unpacks a gzip-compressed tar file into a directory. extract creates the target directory and
 * calls extractTo. extractTo chains file, gzip and tar streams and walks the entries, skipping any
 * whose path has a ".." segment. It creates directories for names ending in "/" and copies each
 * file entry's bytes. Any stream or archive exception is printed and reported as false.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;

public class TarGzExtractor {
	private BufferedOutputStream output;
	private String archivePath = null;

	public TarGzExtractor(String fileName) {
		archivePath = fileName;
	}

	public static boolean extract(String rarFileName, String destDir) {
		TarGzExtractor gzip = new TarGzExtractor(rarFileName);
		String outputDirectory = destDir;
		File file = new File(outputDirectory);
		if (!file.exists()) {
			// mkdir creates one level only, so destDir's parent must already exist.
			file.mkdir();
		}
		return gzip.extractTo(outputDirectory);
	}

	public boolean extractTo(String outputDirectory) {
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		try {
			fis = new FileInputStream(archivePath);
			GZIPInputStream is = new GZIPInputStream(new BufferedInputStream(
					fis));
			ArchiveInputStream in = new ArchiveStreamFactory()
					.createArchiveInputStream("tar", is);
			// Entry data is read through this buffer over the tar stream, which returns -1 at the
			// end of the current entry, so each copy loop stops at its own entry.
			bis = new BufferedInputStream(in);

			TarArchiveEntry entry = null;
			while ((entry = (TarArchiveEntry) in.getNextEntry()) != null) {
				String name = entry.getName();
				String[] names = name.split("/");
				if (hasParentSegment(names)) {
					continue;
				}
				String fileName = outputDirectory;
				for (int i = 0; i < names.length; i++) {
					String str = names[i];
					// Segments are rejoined with the platform separator: "a/b.txt" under "/out"
					// becomes "/out/a/b.txt".
					fileName = fileName + File.separator + str;
				}
				if (name.endsWith("/")) {
					createDir(fileName);
				} else {
					// Parent directories are not created here. A file entry succeeds only if its
					// directory entry came earlier or the directory already exists; otherwise
					// FileOutputStream throws and the method returns false.
					File file = createFile(fileName);
					output = new BufferedOutputStream(new FileOutputStream(file));
					int b;
					while ((b = bis.read()) != -1) {
						output.write(b);
					}
					output.flush();
					output.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (ArchiveException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closing bis also closes the tar, gzip and file streams beneath it.
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	private static boolean hasParentSegment(String[] names) {
		for (String segment : names) {
			if ("..".equals(segment)) {
				return true;
			}
		}
		return false;
	}

	private void createDir(String fileName) {
		File f = new File(fileName);
		if (!f.exists()) {
			f.mkdir();
		}
	}

	private File createFile(String fileName) {
		File f = new File(fileName);
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
}
