// Build step run by gmavenplus in the initialize phase: Maven puts no AAR on a class path, and aapt and gcc have no
// Maven plugin here. It unpacks each AAR under target/aar and points the artifact at its classes.jar, makes R and the
// resource apk with Debian's aapt, builds the native stand-in of stubs/talentjni and writes Robolectric's test config.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile
import java.util.jar.JarOutputStream

def target = new File(project.build.directory)
def base = project.basedir
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.extension = 'jar'
jarHandler.language = 'java'

// aapt of Android 10 refuses some forms that newer libraries ship: rewrite the unpacked copies once.
def fixResources = { File res ->
    res.eachDir { dir -> if (dir.name ==~ /.*-v(3[0-9])$/) dir.deleteDir() }
    def macros = [:]
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def m = f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/
        m.each { macros[it[1]] = it[2] }
    }
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.text
        def o = t
        t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        t = t.replaceAll(/<macro name="[^"]+">[^<]*<\/macro>/, '')
        t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all }
        t = t.replaceAll(/\s*<item name="android:lStar">[^<]*<\/item>/, '')
        t = t.replaceAll(/\s*<attr name="android:lStar"\s*\/>/, '')
        t = t.replaceAll(/\s+android:lStar="[^"]*"/, '')
        t = t.replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
        t = t.replaceAll(/(<attr) format="[^"]*" (name="android:[^"]+")/, '$1 $2')
        t = t.replaceAll(/<dimen name="([^"]+)">([-0-9.]+%)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
        if (f.parentFile.name.startsWith('layout')) t = t.replace('"@id/', '"@+id/')
        if (t != o) f.text = t
    }
}

def resDirs = []
def packages = []
def classpath = []
project.artifacts.each { a ->
    if (a.type == 'aar' && a.file.name.endsWith('.aar')) {
        def dir = new File(target, "aar/${a.groupId}-${a.artifactId}-${a.version}")
        if (!new File(dir, 'done').exists()) {
            dir.deleteDir()
            new ZipFile(a.file).withCloseable { zip ->
                zip.entries().each { e ->
                    if (e.directory || !(e.name in ['classes.jar', 'R.txt', 'AndroidManifest.xml'] || e.name.startsWith('res/'))) return
                    def out = new File(dir, e.name)
                    out.parentFile.mkdirs()
                    out.bytes = zip.getInputStream(e).bytes
                }
            }
            if (new File(dir, 'res').exists()) fixResources(new File(dir, 'res'))
            if (!new File(dir, 'classes.jar').exists()) new JarOutputStream(new FileOutputStream(new File(dir, 'classes.jar'))).close()
            new File(dir, 'done').text = 'ok'
        }
        def rtxt = new File(dir, 'R.txt')
        if (new File(dir, 'res').exists()) resDirs << new File(dir, 'res')
        if (rtxt.exists() && rtxt.length() > 0) {
            def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
            packages << pkg
        }
        a.file = new File(dir, 'classes.jar')
        a.artifactHandler = jarHandler
    }
    if (a.artifactHandler.addedToClasspath) classpath << a.file.path
}
target.mkdirs()
new File(target, 'classpath.txt').text = classpath.join(File.pathSeparator)

// R and the resource apk
def gen = new File(target, 'generated-sources/r')
gen.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', project.properties['framework.res'],
           '-J', gen.path, '-F', new File(target, 'resources.ap_').path, '--output-text-symbols', target.path]
if (new File(base, 'src/main/res').exists()) cmd += ['-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
if (packages) cmd += ['--extra-packages', packages.unique().join(':')]
def proc = cmd.execute()
def out = new StringBuilder()
proc.consumeProcessOutput(out, out)
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + out)
// android:lStar left the styleables above; library code still reads its index, which stands for the app's lStar
gen.eachFileRecurse { f ->
    if (!f.name.equals('R.java')) return
    def t = f.text
    def m = t =~ /public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);/
    if (m.find() && !t.contains('ColorStateListItem_android_lStar'))
        f.text = t.replace(m.group(0), m.group(0) + "\n    public static ${m.group(1) ?: ''}int ColorStateListItem_android_lStar=${m.group(2)};")
}

// Native stand-in of ApiConfig's external functions
def jni = new File(base, 'stubs/talentjni/talentjni.c')
if (jni.exists()) {
    def nat = new File(target, 'native')
    nat.mkdirs()
    def so = new File(nat, 'libtalentjni.so')
    if (!so.exists() || so.lastModified() < jni.lastModified()) {
        def jh = new File(System.getProperty('java.home'))
        def gcc = ['gcc', '-shared', '-fPIC', "-I${jh}/include", "-I${jh}/include/linux", '-o', so.path, jni.path].execute()
        def gout = new StringBuilder()
        gcc.consumeProcessOutput(gout, gout)
        if (gcc.waitFor() != 0) throw new RuntimeException("gcc failed:\n" + gout)
    }
}

// Robolectric reads its resources from this file on the test class path
def cfg = new File(target, 'test-classes/com/android/tools')
cfg.mkdirs()
new File(cfg, 'test_config.properties').text =
    "android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}\n" +
    "android_resource_apk=${new File(target, 'resources.ap_').path}\n" +
    "android_custom_package=dorvovia.app1111\n"
